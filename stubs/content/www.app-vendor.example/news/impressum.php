<!DOCTYPE html>
<html lang="de">
<head>
<meta charset="utf-8">
<title>Impressum</title>
</head>
<body>
<h1>Impressum</h1>
<p>Beispiel-Verlag GmbH<br>Musterstraße 1<br>80331 München</p>
<p>Verantwortlich für den Inhalt: Max Mustermann</p>
<p>E-Mail: redaktion@app-vendor.example</p>
</body>
</html>
